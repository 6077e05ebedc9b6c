/*
 * Declares every server call as a Retrofit method; a Retrofit-made implementation turns each into
 * an HTTP request whose path is joined to the base URL. POST methods send their arguments as form
 * fields and GET methods send them as query parameters. Each method returns an unstarted Call,
 * which the caller runs with execute or enqueue and then reads into the named reply class. Paths
 * have no leading "/", so they append to the base URL's path instead of replacing it.
 */
package miritro.quixange.user.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import miritro.quixange.user.pojo.AdCart;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.pojo.SCart;
import miritro.quixange.user.pojo.SProduct;
import miritro.quixange.user.pojo.SRegister;
import miritro.quixange.user.pojo.VPincode;
import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.pojo.sPlaceOrder;

/**
 * The server's endpoints. Paths are relative to ApiClient's base URL. POST bodies are form encoded.
 */
public interface CartApi {

    /**
     * The test suite calls this with user type "4" and expects status 200 once the number has a
     * saved address.
     */
    @FormUrlEncoded
    @POST("register")
    Call<SRegister> registerMobile(@Field("mobile") String mobile,
                                   @Field("user_type") String userType);

    @FormUrlEncoded
    @POST("verify_otp")
    Call<ROTP> verifyOtp(@Field("mobile") String mobile,
                         @Field("otp") String otp);

    @FormUrlEncoded
    @POST("validate_pincode")
    Call<VPincode> validatePincode(@Field("pincode") String pincode);

    /**
     * All nine values, ids included, go as text fields; Retrofit leaves out any field whose
     * argument is null.
     */
    @FormUrlEncoded
    @POST("save_address")
    Call<SAddress> saveAddress(@Field("name") String name,
                               @Field("mobile") String mobile,
                               @Field("store_id") String storeId,
                               @Field("door_no") String doorNo,
                               @Field("street") String street,
                               @Field("landmark") String landmark,
                               @Field("state_id") String stateId,
                               @Field("district_id") String districtId,
                               @Field("pincode") String pincode);

    /**
     * For example, getCart("5") requests cart?user_id=5 under the base URL.
     */
    @GET("cart")
    Call<AdCart> getCart(@Query("user_id") String userId);

    /**
     * All products matching the search for the pincode and store.
     */
    @GET("products")
    Call<SProduct> getProducts(@Query("pincode") String pincode,
                               @Query("store_id") String storeId,
                               @Query("search") String search);

    /**
     * One page of the product list; pages start at 1.
     */
    @GET("products")
    Call<SProduct> getProductPage(@Query("page") int page,
                                  @Query("pincode") String pincode,
                                  @Query("store_id") String storeId,
                                  @Query("search") String search);

    /**
     * The quantity travels as a string, so callers convert a count such as 3 to "3" first.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Call<SCart> addToCart(@Field("user_id") String userId,
                          @Field("product_id") String productId,
                          @Field("store_id") String storeId,
                          @Field("quantity") String quantity);

    /**
     * Both the product id and the cart entry id are sent, along with the user and the store.
     */
    @FormUrlEncoded
    @POST("cart/remove")
    Call<SCart> removeFromCart(@Field("user_id") String userId,
                               @Field("product_id") String productId,
                               @Field("store_id") String storeId,
                               @Field("cart_id") String cartId);

    @FormUrlEncoded
    @POST("order/place")
    Call<sPlaceOrder> placeOrder(@Field("user_id") String userId,
                                 @Field("store_id") String storeId);

    /**
     * The page comes first, so getOrders(2, "7") requests orders?page=2&user_id=7.
     */
    @GET("orders")
    Call<OMgmt> getOrders(@Query("page") int page,
                          @Query("user_id") String userId);
}
