package miritro.quixange.user;

import android.content.Context;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import miritro.quixange.user.pojo.AdCart;
import miritro.quixange.user.pojo.CartItem;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.utils.PrefsHelper;

/** Shared by the cart and order tests: a new customer per test, made and served through the app's own CartApi. */
public abstract class CustomerTest extends AppTest {

    /** Registers a new customer of store 1 and stores what Address stores; returns the user id. */
    protected static int newCustomer() throws IOException {
        String mobile = "7" + (100000000 + new SecureRandom().nextInt(900000000));
        SAddress.Address address = api().saveAddress("Test Buyer", mobile, "1", "5B", "Mount Road", "Near Bank", "1", "1",
                "600017").execute().body().getAddress_data();
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, "address_info", new Gson().toJson(address));
        PrefsHelper.putString(app, "pincode", "600017");
        PrefsHelper.putString(app, "store_id", "1");
        return address.getId();
    }

    /** Signs a registered user in through the backend and stores user_info, pincode and store_id as OTP does. */
    protected static ROTP.User signIn(String mobile) throws IOException {
        api().registerMobile(mobile, "4").execute();
        ROTP.User user = api().verifyOtp(mobile, stub.otpFor(mobile)).execute().body().getUser();
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, "user_info", new Gson().toJson(user));
        PrefsHelper.putString(app, "pincode", user.getUserAddress().getPincode());
        PrefsHelper.putString(app, "store_id", String.valueOf(user.getStoreId()));
        return user;
    }

    /** A new customer of store 1, signed in as OTP signs one in. */
    protected static ROTP.User signedInCustomer() throws IOException {
        String mobile = "7" + (100000000 + new SecureRandom().nextInt(900000000));
        api().saveAddress("Test " + mobile, mobile, "1", "5", "Mount Road", "", "1", "1", "600001").execute();
        return signIn(mobile);
    }

    protected static void add(int user, int product, int quantity) throws IOException {
        api().addToCart("" + user, "" + product, "1", "" + quantity).execute();
    }

    /** The backend's quantity of a product in the user's cart, 0 when it has no such line. */
    protected static int quantity(int user, int product) {
        AdCart cart;
        try {
            cart = api().getCart("" + user).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        for (CartItem item : cart.getCart()) if (item.getProductId() == product) return item.getQuantity();
        return 0;
    }

    protected static OMgmt.OrderItem place(int user) throws IOException {
        return api().placeOrder("" + user, "1").execute().body().getOrder();
    }

    protected static String today() {
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date());
    }

    /** Row i of a list, laying the list out first. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i);
    }
}
