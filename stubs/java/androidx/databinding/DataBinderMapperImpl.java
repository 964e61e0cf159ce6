// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates for the app; DataBindingUtil creates it by this name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app module's mapper; its collectDependencies() brings in the other modules' mappers.
    addMapper(new com.telbenix.feipp.DataBinderMapperImpl());
  }
}
