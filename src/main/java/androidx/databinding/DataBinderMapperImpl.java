package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates: it merges this app's mapper, which in
 * turn hands on to the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cynodor.liftoff.DataBinderMapperImpl());
  }
}
