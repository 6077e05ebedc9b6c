package miritro.quixange.user.network.paging;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import miritro.quixange.user.pojo.ProductsItem;

/**
 * Builds a new ProductPositionalDataSource on every call of create(). All of them share the context,
 * token, store and user given here.
 */
public class ProductDataSourceFactory extends DataSource.Factory<Integer, ProductsItem> {

    private MutableLiveData<PageKeyedDataSource<Integer, ProductsItem>> sourceLiveData = new MutableLiveData<>();
    public Context context;
    public String apiToken,storeId,userId;

    public ProductDataSourceFactory(Context context, String apiToken, String storeId,String userId){
        this.context=context;
        this.apiToken=apiToken;
        this.storeId=storeId;
        this.userId=userId;
    }

    @Override
    public DataSource<Integer, ProductsItem> create() {

        ProductPositionalDataSource itemKeyedDataSource = new ProductPositionalDataSource(context, apiToken,storeId,userId);

        // Each new source goes to sourceLiveData.postValue before it is returned, so sourceLiveData always
        // sees the latest one.
        sourceLiveData.postValue(itemKeyedDataSource);
        return itemKeyedDataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, ProductsItem>> getSourceLiveData() {
        return sourceLiveData;
    }
}
