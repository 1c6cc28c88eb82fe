/*
 * Wraps an XStream mapper so its choice of which fields to serialize first consults the owning
 * ExcludingMapper's set of registered collection field names.
 */
package de.pribevan.calendareventreminder.preferences.storage;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

class ExcludingMapperWrapper extends MapperWrapper {

	final ExcludingMapper mapper;

	ExcludingMapperWrapper(ExcludingMapper mapper, Mapper wrapped) {
		super(wrapped);
		this.mapper = mapper;
	}

	// Fields declared on Object are skipped unless they were registered
	@Override
	public boolean shouldSerializeMember(Class definedIn, String fieldName) {
		// The && binds before ?:, so false comes only for an unregistered name declared on Object;
		// every other case goes to the wrapped mapper.
		return !mapper.implicitCollectionFields.contains(fieldName)
				&& definedIn.equals(Object.class) ? false : super
				.shouldSerializeMember(definedIn, fieldName);
	}

}
