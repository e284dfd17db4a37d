package androidx.databinding;

/**
 * The app's data-binding mapper (written by hand in place of the data-binding compiler's output):
 * it joins the mappers of the modules that have binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.evdanix.bang.DataBinderMapperImpl());
    }
}
