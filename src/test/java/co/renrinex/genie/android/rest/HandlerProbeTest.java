package co.renrinex.genie.android.rest;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.ItemType;

@RunWith(RobolectricTestRunner.class)
public class HandlerProbeTest {
    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void categories() {
        final ArrayList<ItemType> got = new ArrayList<>();
        new HandlerCategories(RuntimeEnvironment.getApplication(), new HandlerCategories.HandlerCategoriesListener() {
            @Override
            public void onCategoriesGet(ArrayList<ItemType> itemTypes) {
                got.addAll(itemTypes);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        }).getAllCategories();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        assertTrue(got.size() > 1);
    }
}
