package miritro.quixange.user.network.paging;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import miritro.quixange.user.pojo.ProductsItem;

/**
 * Builds a new ProductPositionalDataSource on every call of create(). All of them share the context,
 * pincode, store and search given here.
 */
public class ProductDataSourceFactory extends DataSource.Factory<Integer, ProductsItem> {

    private MutableLiveData<PageKeyedDataSource<Integer, ProductsItem>> sourceLiveData = new MutableLiveData<>();
    public Context context;
    public String pincode,storeId,search;

    public ProductDataSourceFactory(Context context, String pincode, String storeId,String search){
        this.context=context;
        this.pincode=pincode;
        this.storeId=storeId;
        this.search=search;
    }

    @Override
    public DataSource<Integer, ProductsItem> create() {

        ProductPositionalDataSource dataSource = new ProductPositionalDataSource(context, pincode,storeId,search);

        // Each new source goes to sourceLiveData.postValue before it is returned, so sourceLiveData always
        // sees the latest one.
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, ProductsItem>> getSourceLiveData() {
        return sourceLiveData;
    }
}
