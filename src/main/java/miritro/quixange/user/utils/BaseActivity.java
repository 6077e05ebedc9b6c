package miritro.quixange.user.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import miritro.quixange.user.pojo.APIError;
import miritro.quixange.user.api.ErrorParser;

import retrofit2.Response;

/**
 * Base of every screen: the connection state taken at creation, and the small helpers the screens
 * share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether a network was connected when onCreate ran. It is not updated afterwards.
     */
    protected boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        isConnected = activeNetwork != null && activeNetwork.isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    public void clearText(EditText editText) {
        editText.setText("");
    }

    /**
     * Hides the soft keyboard from the focused view, or from a new view when nothing has focus.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setTextSizeSp(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setEditTextSizeSp(EditText editText, float size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setButtonTextSizeSp(Button button, float size) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Sizes the toolbar's title text. The title view exists only once a title has been set.
     */
    public void applyToolbarTitleFont(Toolbar toolbar, Context context) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                setTextSizeSp((TextView) child, 18.0F);
                break;
            }
        }
    }

    /**
     * A single-column list with 5dp spacing, as the order history sets up itself.
     */
    public void setupRecycler(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The server's own message for 400, 401, 404, 405, 409 and 504, and a fixed text otherwise.
     */
    public String getApiErrorMessage(Response<?> response) {
        APIError error = ErrorParser.parseError(response);

        switch (error.getStatus()) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_CONFLICT:
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return error.getMessage();
            default:
                return "Some Other Issues Occured. Please try again later";
        }
    }

    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Creates the screen anew, which reads the connection state again.
     */
    public void restart() {
        recreate();
    }

    /**
     * "2019-8-22 10:15:00" gives "Aug 22, 2019". Text that does not parse is returned as it is.
     */
    public String formatDate(String date) {
        return reformat(date, "MMM dd, yyyy");
    }

    /**
     * "2019-8-22 10:15:00" gives "Aug 22, 2019 10:15 AM". Text that does not parse is returned as
     * it is.
     */
    public String formatDateTime(String date) {
        return reformat(date, "MMM dd, yyyy hh:mm a");
    }

    private String reformat(String date, String outputPattern) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.US).parse(date);
            return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
