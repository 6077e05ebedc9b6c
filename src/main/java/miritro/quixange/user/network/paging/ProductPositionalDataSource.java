/*
 * Fetches products for one pincode, store and search text page by page over Retrofit and feeds
 * them to the Paging library's PageKeyedDataSource callbacks. loadInitial asks for page 1 and
 * names 2 as the next key, loadAfter asks for params.key and names params.key + 1, and loadBefore
 * asks for params.key and names params.key - 1. Each request builds a CartApi from
 * ApiClient.getClient() and runs with enqueue. In loadInitial and loadBefore, a body status other
 * than 200 or an HTTP failure does not call the callback; a message is shown through showToast,
 * with parseError supplying the text for non-2xx responses.
 */
package miritro.quixange.user.network.paging;

import android.content.Context;
import android.widget.Toast;

import androidx.paging.PageKeyedDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.api.ErrorParser;
import miritro.quixange.user.pojo.APIError;
import miritro.quixange.user.pojo.ProductsItem;
import miritro.quixange.user.pojo.SProduct;

/**
 * Loads products page by page through CartApi.getProductPage. The first getProductPage argument is
 * the page number.
 */
public class ProductPositionalDataSource extends PageKeyedDataSource<Integer, ProductsItem> {

    /**
     * Set once in the constructor and sent unchanged with every page request, so a different query
     * needs a new source; ProductDataSourceFactory builds a fresh one on each create().
     */
    private String pincode,storeId,search;
    /**
     * Used only as the Context for the Toasts shown on errors.
     */
    public Context context;

    /**
     * Package-private, so instances come from code in this package such as
     * ProductDataSourceFactory.create.
     */
    ProductPositionalDataSource(Context context, String pincode,String storeId,String search){
        this.context = context;
        this.pincode = pincode;
        this.storeId = storeId;
        this.search = search;
    }

    /**
     * params is not read: the request size is never sent and page 1 is always asked for. On body
     * status 200 the list goes out with a null previous key and 2 as the next key. On 201 or 204
     * only the message is shown. On any other status nothing happens, so the list receives no
     * first page.
     */
    @Override
    public void loadInitial(LoadInitialParams<Integer> params, final LoadInitialCallback<Integer, ProductsItem> callback) {

        // Retrofit creates a CartApi implementation from the client returned by
        // ApiClient.getClient(), once per load call.
        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SProduct> call = apiService.getProductPage(1,pincode,storeId,search);
        // enqueue does not block the caller, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which the Toast calls below need.
        call.enqueue(new Callback<SProduct>() {
            @Override
            public void onResponse(Call<SProduct> call, Response<SProduct> response) {

                // isSuccessful tests the HTTP code (200 to 299); the status checked next is a
                // separate number taken from the JSON body.
                if(response.isSuccessful()) {

                   SProduct sProduct=response.body();
                    if(sProduct.getStatus() == 200) {

                        // Example: page 1 succeeds, so 2 is handed on as the key for the first
                        // loadAfter.
                        callback.onResult(response.body().getProducts(), null, 2);

                    }
                    else if(sProduct.getStatus() == 201){

                        // Status 201 shows the body's message and skips onResult.
                        showToast(sProduct.getMessage());
                    }

                    else if(sProduct.getStatus() == 204){

                        // Status 204 is treated like 201: message only, no onResult.
                        showToast(sProduct.getMessage());
                    }
                }
                else{
                    // When response.isSuccessful() is false, callback is never called and only parseError's
                    // text is shown.
                    showToast(parseError(response));
                }
            }

            // Reached on network or conversion errors; the throwable's message is shown because
            // there is no response to parse.
            @Override
            public void onFailure(Call<SProduct> call, Throwable t) {

                t.printStackTrace();
                // Log error here since request failed
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the page before a known one. loadInitial passes null as the previous key, and the
     * library calls this method only with a non-null key, so the first page gives it nothing to
     * continue from.
     */
    @Override
    public void loadBefore(final LoadParams<Integer> params, final LoadCallback<Integer, ProductsItem> callback) {

        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SProduct> call = apiService.getProductPage(params.key,pincode,storeId,search);
        call.enqueue(new Callback<SProduct>() {
            @Override
            public void onResponse(Call<SProduct> call, Response<SProduct> response) {

                // Example: key 3 loads page 3 and offers 2 as the next previous key; key 1 gives
                // null, which ends backward paging.
                final Integer key = (params.key > 1) ? params.key - 1 : null;
                 if(response.isSuccessful()) {
                    SProduct sProduct=response.body();
                    if(sProduct.getStatus() == 200) {

                        callback.onResult(response.body().getProducts(), key);

                    }
                    else if(sProduct.getStatus() == 201){
                        showToast(sProduct.getMessage());
                    }

                    else if(sProduct.getStatus() == 204){

                        showToast(sProduct.getMessage());
                    }
                }
                else{
                    showToast(parseError(response));
                }
            }

            @Override
            public void onFailure(Call<SProduct> call, Throwable t) {

                t.printStackTrace();
                // Log error here since request failed
                showToast(t.getMessage());
            }
        });
    }

    /**
     * Loads the page after a known one. Unlike the other two loads, it checks neither isSuccessful
     * nor the body status. Retrofit's body() is null for non-2xx responses, so those end here with
     * nothing passed on. Example: key 2 with error false loads page 2 and offers 3; with error
     * true it passes page 2 and null, and no further page is asked for.
     */
    @Override
    public void loadAfter(final LoadParams<Integer> params, final LoadCallback<Integer, ProductsItem> callback) {

        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SProduct> call = apiService.getProductPage(params.key,pincode,storeId,search);
        call.enqueue(new Callback<SProduct>() {
            @Override
            public void onResponse(Call<SProduct> call, Response<SProduct> response) {

                // With a null body nothing goes to callback and no toast is shown. A page with the
                // error flag is the last one: it is passed on with no next key.
                if(response.body() != null ) {

                    if(response.body().isError())
                        callback.onResult(response.body().getProducts(), null);
                    else callback.onResult(response.body().getProducts(), params.key + 1);
                }
            }

            @Override
            public void onFailure(Call<SProduct> call, Throwable t) {

               t.printStackTrace();
                // Log error here since request failed
                showToast(t.getMessage());
            }
        });
    }

    /**
     * ErrorParser turns the error response into an APIError. For statuses 401, 405, 404, 409, 504
     * and 400 the server's own message is returned; any other status gets the fixed text. To pass
     * through the message for another status, add a case.
     */
    public String parseError(Response<?> response) {

        APIError error = ErrorParser.parseError(response);

        switch(error.getStatus()){
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return error.getMessage();
            case HttpURLConnection.HTTP_BAD_METHOD:
                return error.getMessage();
            case HttpURLConnection.HTTP_NOT_FOUND:
                return error.getMessage();
            case HttpURLConnection.HTTP_CONFLICT:
                return error.getMessage();
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return error.getMessage();
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return error.getMessage();
            default:
                return "Some Other Issues Occured. Please try again later";
        }
    }

    /**
     * Shows a short Toast using the context stored at construction.
     */
    public void showToast(String toastMessage){

        Toast.makeText(context,toastMessage,Toast.LENGTH_SHORT).show();
    }
}
