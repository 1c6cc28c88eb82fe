package de.pribevan.calendareventreminder.preferences.storage;

import unnamed.FieldMapper;
import unnamed.FieldMapperWrapper;

class ExcludingMapperWrapper extends FieldMapperWrapper {

	final ExcludingMapper outer;

	ExcludingMapperWrapper(ExcludingMapper outer, FieldMapper wrapped) {
		super(wrapped);
		this.outer = outer;
	}

	// Fields declared on Object are skipped unless they were registered
	@Override
	public boolean shouldSerializeField(Class definedIn, String fieldName) {
		// && binds tighter than ?:, so false is returned only for an unregistered name declared on
		// Object. Everything else is left to the wrapped mapper.
		return !outer.excludedFields.contains(fieldName)
				&& definedIn.equals(Object.class) ? false : super
				.shouldSerializeField(definedIn, fieldName);
	}

}
