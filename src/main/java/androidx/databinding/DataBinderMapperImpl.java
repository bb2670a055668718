/*
 * Registers the app's binding mapper when constructed, so DataBindingUtil can find the binding
 * classes of this app's layouts.
 */
package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; the data-binding compiler normally generates
 * it. It registers the app's mapper, which in turn brings in the adapters library's mapper through
 * collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.databinding.AppDataBinderMapper());
  }
}
