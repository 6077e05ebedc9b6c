package miritro.quixange.user.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import c.m.e_2;
import c.m.h_2;

import miritro.quixange.user.network.paging.ProductDataSourceFactory;
import miritro.quixange.user.pojo.ProductsItem;

public class ProductListViewModel extends ViewModel {

    public LiveData<h_2<ProductsItem>> pagedProducts;

    /**
     * The factory lives only in this constructor. After that, pagedProducts alone keeps the token,
     * store and user.
     */
    public ProductListViewModel(Context context, String apiToken, String storeId, String userId){

        ProductDataSourceFactory sourceFactory = new ProductDataSourceFactory(context, apiToken,storeId,userId);

        sourceFactory.getSourceLiveData();

        h_2.f_2.a config = new h_2.f_2.a();

        config.a(true);
        config.a(1);
        h_2.f_2 built = config.a();
        pagedProducts = new e_2<>(sourceFactory, built).a();

    }
}
