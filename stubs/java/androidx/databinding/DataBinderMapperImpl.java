package androidx.databinding;

/**
 * Stand-in for the mapper the data-binding compiler generates for the app: DataBindingUtil looks
 * up data-binding layouts here; it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evberio.app.DataBinderMapperImpl());
    }
}
