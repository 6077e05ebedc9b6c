package miritro.quixange.user.network.paging;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import c.m.d_2;
import c.m.f_2;

import miritro.quixange.user.pojo.ProductsItem;

/**
 * Builds a new ProductPositionalDataSource on every call of a(). All of them share the context,
 * token, store and user given here.
 */
public class ProductDataSourceFactory extends d_2.a<Integer, ProductsItem> {

    private MutableLiveData<f_2<Integer, ProductsItem>> sourceLiveData = new MutableLiveData<>();
    public Context context;
    public String apiToken,storeId,userId;

    public ProductDataSourceFactory(Context context, String apiToken, String storeId,String userId){
        this.context=context;
        this.apiToken=apiToken;
        this.storeId=storeId;
        this.userId=userId;
    }

    @Override
    public d_2<Integer, ProductsItem> a() {

        ProductPositionalDataSource itemKeyedDataSource = new ProductPositionalDataSource(context, apiToken,storeId,userId);

        // Each new source goes to sourceLiveData.a before it is returned, so sourceLiveData always
        // sees the latest one.
        sourceLiveData.a(itemKeyedDataSource);
        return itemKeyedDataSource;
    }

    public MutableLiveData<f_2<Integer, ProductsItem>> getSourceLiveData() {
        return sourceLiveData;
    }
}
