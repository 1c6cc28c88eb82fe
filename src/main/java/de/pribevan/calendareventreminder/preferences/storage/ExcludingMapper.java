package de.pribevan.calendareventreminder.preferences.storage;

import java.util.TreeSet;

import unnamed.FieldMapperWrapper;
import unnamed.XmlSerializer;

/**
 * XmlSerializer that records the name of every field registered as a collection, so
 * ExcludingMapperWrapper can keep those names serializable.
 */
public class ExcludingMapper extends XmlSerializer {

	/**
	 * Holds bare field names with no owning class, so a name matches in every class.
	 */
	TreeSet excludedFields = new TreeSet();

	@Override
	protected FieldMapperWrapper wrapFieldMapper(FieldMapperWrapper next) {
		return new ExcludingMapperWrapper(this, next);
	}

	@Override
	public void addCollectionField(Class definedIn, String fieldName, String serializedName,
			Class type) {
		excludedFields.add(fieldName);
		super.addCollectionField(definedIn, fieldName, serializedName, type);
	}

}
