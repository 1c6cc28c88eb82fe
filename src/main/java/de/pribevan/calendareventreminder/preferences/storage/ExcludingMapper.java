package de.pribevan.calendareventreminder.preferences.storage;

import java.util.TreeSet;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * XStream that records the name of every field registered as a collection, so
 * ExcludingMapperWrapper can keep those names serializable.
 */
public class ExcludingMapper extends XStream {

	/**
	 * Holds bare field names with no owning class, so a name matches in every class.
	 */
	TreeSet implicitCollectionFields = new TreeSet();

	@Override
	protected MapperWrapper wrapMapper(MapperWrapper next) {
		return new ExcludingMapperWrapper(this, next);
	}

	@Override
	public void addImplicitCollection(Class definedIn, String fieldName, String serializedName,
			Class type) {
		implicitCollectionFields.add(fieldName);
		super.addImplicitCollection(definedIn, fieldName, serializedName, type);
	}

}
