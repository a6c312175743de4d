// Stands for the generated glue: the data binding annotation processor normally writes this mapper.
package androidx.databinding;

/**
 * The mapper DataBindingUtil builds in its static initialiser. It adds the app's ViewBinderMapper;
 * addMapper also adds each mapper in that one's collectDependencies() list (the base adapters'
 * androidx.databinding.library.baseAdapters.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brisaza.cutegirls.ViewBinderMapper());
    }
}
