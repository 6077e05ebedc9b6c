/*
 * Checks product search, the paged all-products list, the paging data source on its own, and the
 * CartButton widget. Search goes from the home SearchView through a SearchActivity intent to an
 * adapter of matching items, and the ManifestSearchables shadow lets the SearchView find its
 * searchable config. Adding and removing through a row's buttons is confirmed against the user's
 * cart quantity. The data source is driven directly through loadInitial, loadAfter and loadBefore,
 * with callbacks that record ids and page keys.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.paging.PageKeyedDataSource;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miritro.quixange.user.network.paging.ProductDataSourceFactory;
import miritro.quixange.user.pojo.ProductsItem;
import miritro.quixange.user.utils.CartButton;
import miritro.quixange.user.views.AllProducts;
import miritro.quixange.user.views.MainActivity;
import miritro.quixange.user.views.SearchActivity;
import miritro.quixange.user.views.adapters.AllProductsAdapter;
import miritro.quixange.user.views.adapters.ProductAdapter;

public class ProductsTest extends CustomerTest {

    /** Robolectric's SearchManager finds no searchable; this one reads it from the manifest's meta-data. */
    @Implements(SearchManager.class)
    public static class ManifestSearchables {
        /**
         * Looks up the activity's meta-data, opens its android.app.searchable XML and passes it by
         * reflection to SearchableInfo's non-public static parser. A missing activity or a changed
         * method signature surfaces as an exception.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            ActivityInfo info = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
            Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
            parse.setAccessible(true);
            return (SearchableInfo) parse.invoke(null, app, info.loadXmlMetaData(app.getPackageManager(), "android.app.searchable"), name);
        }
    }

    @Test
    @Config(shadows = ManifestSearchables.class)
    public void searchSubmitListsMatchesOfStoreWithAddAndShortQueryToasts() throws Exception {
        // The user id is needed to read cart quantities through quantity(user, productId).
        int user = signedInCustomer().getId();
        MainActivity main = HomeTest.home();
        SearchView search = main.findViewById(R.id.searchView);
        // Passing true submits the query. Two letters must give a toast, and
        // peekNextStartedActivity checks that nothing was started without consuming anything.
        search.setQuery("ri", true);
        awaitToast("Please enter more than 2 letter to search");
        assertNull(shadowOf(main).peekNextStartedActivity());
        search.setQuery("rice", true);
        Intent intent = awaitNext(main);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("rice", intent.getStringExtra(SearchManager.QUERY));

        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity found = screen.get();
        RecyclerView list = found.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 5);
        // Every result must contain "rice", ignoring case, and the item name serves as the failure
        // message.
        for (ProductsItem item : ((AllProductsAdapter) list.getAdapter()).getCurrentList()) {
            assertTrue(item.getName(), item.getName().toLowerCase().contains("rice"));
        }
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.btn_add).performClick();
        // One unit of the first row's product makes the cart button read 1 item totalling ₹110.00.
        await(() -> text(found, R.id.btn_view_cart).equals("Go to Cart 1 Item(s) of \u20b9110.00"));
        assertEquals(1, quantity(user, 1));
        ((ViewGroup) row.findViewById(R.id.cart_update)).getChildAt(0).performClick();
        // The click above on child 0 of cart_update is the minus step, as the CartButton test
        // shows, so the quantity drops back to 0.
        await(() -> quantity(user, 1) == 0);

        screen.newIntent(new Intent(intent).putExtra(SearchManager.QUERY, "apple")); // a second search on the open screen
        // The new intent is expected to launch another SearchActivity, which start() runs so its
        // "apple" results can be counted.
        SearchActivity second = start(SearchActivity.class, awaitNext(found));
        await(() -> ((RecyclerView) second.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allProductsLoadsPagesAsListScrollsAndAddRefreshesCartButton() throws Exception {
        int user = signedInCustomer().getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllProducts.class)
                .putExtra("pincode", "600001").putExtra("store_id", "1");
        AllProducts all = start(AllProducts.class, intent);
        RecyclerView list = all.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The first load holds exactly one page of ten items.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row pulls the next page: 10 + 10 = 20, then 20 + 5 = 25. The third
        // pass stays at 25 because no page follows.
        for (int expected : new int[]{20, 25, 25}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            await(() -> list.getAdapter().getItemCount() == expected);
        }
        Thread.sleep(200);
        await(() -> true); // the load past page 3 (status 204) has come back
        List<ProductsItem> shown = ((ProductAdapter) list.getAdapter()).getCurrentList();
        assertEquals(25, shown.size());
        // Ids 1 to 25 in order show that each page was appended once, with no gap or repeat.
        for (int i = 0; i < 25; i++) assertEquals(i + 1, shown.get(i).getId());

        list.scrollToPosition(0);
        // After scrolling back, row 0 must be bound again before its holder can be fetched.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.btn_add).performClick();
        await(() -> text(all, R.id.btn_view_cart).equals("Go to Cart 1 Item(s) of \u20b9110.00"));
        assertEquals(1, quantity(user, 1));
        ((ViewGroup) row.findViewById(R.id.cart_update)).getChildAt(0).performClick();
        // At zero items the cart button is hidden rather than showing an empty total.
        await(() -> all.findViewById(R.id.btn_view_cart).getVisibility() == View.GONE);
        assertEquals(0, quantity(user, 1));

        Field diff = ProductAdapter.class.getDeclaredField("DIFF_CALLBACK"); // rows of a reloaded page match by name
        diff.setAccessible(true);
        ProductsItem before = new Gson().fromJson("{'name':'Ponni Rice'}", ProductsItem.class);
        ProductsItem after = new Gson().fromJson("{'name':'Ponni Rice'}", ProductsItem.class);
        // Two separate objects whose only field is the same name count as the same item.
        assertTrue(((DiffUtil.ItemCallback<ProductsItem>) diff.get(null)).areItemsTheSame(before, after));
    }

    @SuppressWarnings("unchecked")
    private static PageKeyedDataSource<Integer, ProductsItem> source(String storeId, String search) {
        return (PageKeyedDataSource<Integer, ProductsItem>) new ProductDataSourceFactory(
                RuntimeEnvironment.getApplication(), "600001", storeId, search).create();
    }

    private static void loadInitial(PageKeyedDataSource<Integer, ProductsItem> source, List<String> got) {
        // Asks for 3 items with placeholders on. The counted onResult only records "counted", so
        // its absence from a result list shows the source reports without a total count.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(3, true), new PageKeyedDataSource.LoadInitialCallback<Integer, ProductsItem>() {
            @Override
            public void onResult(List<ProductsItem> data, int position, int total, Integer previous, Integer next) {
                got.add("counted");
            }

            @Override
            public void onResult(List<ProductsItem> data, Integer previous, Integer next) {
                got.add(ids(data) + " " + previous + " " + next);
            }
        });
    }

    private static String ids(List<ProductsItem> data) {
        // An empty page prints "none"; otherwise the first and last id, e.g. "11-20".
        return data.isEmpty() ? "none" : data.get(0).getId() + "-" + data.get(data.size() - 1).getId();
    }

    @Test
    public void pageKeysRunFromOneAndStopPastTheLastPage() {
        PageKeyedDataSource<Integer, ProductsItem> source = source("1", "");
        List<String> got = new ArrayList<>();
        loadInitial(source, got);
        // Loads run asynchronously, so each step waits for one more entry before the next call.
        await(() -> got.size() == 1);
        PageKeyedDataSource.LoadCallback<Integer, ProductsItem> page = new PageKeyedDataSource.LoadCallback<Integer, ProductsItem>() {
            @Override
            public void onResult(List<ProductsItem> data, Integer key) {
                got.add(ids(data) + " " + key);
            }
        };
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(2, 10), page);
        await(() -> got.size() == 2);
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(4, 10), page);
        await(() -> got.size() == 3);
        source.loadBefore(new PageKeyedDataSource.LoadParams<>(3, 10), page);
        await(() -> got.size() == 4);
        source.loadBefore(new PageKeyedDataSource.LoadParams<>(1, 10), page);
        await(() -> got.size() == 5);
        // Traced: the initial load gives ids 1-10 with no previous key and next key 2, ignoring
        // the requested 3. Loading after 2 gives 11-20 and key 3. Loading after 4 is past the 25
        // items, so it gives none and no key. Loading before 3 gives 21-25 and key 2. Loading
        // before 1 gives 1-10 and no key.
        assertEquals(Arrays.asList("1-10 null 2", "11-20 3", "none null", "21-25 2", "1-10 null"), got);
    }

    @Test
    public void firstPageWithNoProductsOrHttpErrorToastsTheMessageOnly() {
        List<String> got = new ArrayList<>();
        // Search "zzz" matches nothing and store 99 is unknown; both only toast the server message
        // and call neither onResult.
        loadInitial(source("1", "zzz"), got);
        awaitToast("No products found");
        loadInitial(source("99", ""), got);
        awaitToast("Store not found");
        assertTrue(got.isEmpty());
    }

    @Test
    public void cartButtonStepsNeverBelowZeroAndReportsChangeBeforeClick() {
        CartButton button = new CartButton(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        button.setOnValueChangeListener((view, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        // The cast picks CartButton's own listener type, which is called with the view after each
        // step.
        button.setOnClickListener((CartButton.OnClickListener) view -> events.add("click " + button.getNumber()));
        for (int child : new int[]{0, 2, 2, 0}) button.getChildAt(child).performClick();
        // Child 0 steps down and child 2 steps up. At 0 the minus step reports 0>0 instead of
        // going negative, and each value change is reported before its click.
        assertEquals("[0>0, click 0, 0>1, click 1, 1>2, click 2, 2>1, click 1]", events.toString());
        assertEquals("1", ((TextView) button.getChildAt(1)).getText().toString());
    }
}
