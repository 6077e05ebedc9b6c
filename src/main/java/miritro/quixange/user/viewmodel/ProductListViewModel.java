/*
 * Exposes products as a paged list. The constructor wraps a ProductDataSourceFactory holding the
 * query in a LivePagedListBuilder, whose LiveData loads pages through ProductPositionalDataSource
 * once it is observed. The constructor takes arguments, so a ViewModelProvider needs a custom
 * factory to create it.
 */
package miritro.quixange.user.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import miritro.quixange.user.network.paging.ProductDataSourceFactory;
import miritro.quixange.user.pojo.ProductsItem;

public class ProductListViewModel extends ViewModel {

    public LiveData<PagedList<ProductsItem>> pagedProducts;

    /**
     * The factory lives only in this constructor. After that, pagedProducts alone keeps the pincode,
     * store and search.
     */
    public ProductListViewModel(Context context, String pincode, String storeId, String search){

        ProductDataSourceFactory sourceFactory = new ProductDataSourceFactory(context, pincode,storeId,search);

        sourceFactory.getSourceLiveData();

        PagedList.Config.Builder config = new PagedList.Config.Builder();

        config.setEnablePlaceholders(true);
        // Page size 1 affects only PagedList's own loading; getProductPage receives no size, so
        // the server decides how many items each page holds.
        config.setPageSize(1);
        PagedList.Config built = config.build();
        pagedProducts = new LivePagedListBuilder<>(sourceFactory, built).build();

    }
}
