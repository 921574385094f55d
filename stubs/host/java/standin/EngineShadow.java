// Stand-in for the native game engine (not rebuilt here): a Robolectric shadow of MainActivity that skips
// the native library's load, and logs and keeps each callback that the engine hears, with its arguments.
package standin;

import android.util.Log;

import com.zalroria.tinythief.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(MainActivity.class)
public class EngineShadow extends ShadowActivity {
    private static final List<String> sCalls = new ArrayList<String>();

    /** The callbacks that the engine heard so far, each as name(arguments) */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(sCalls);
    }

    private static synchronized void heard(String call) {
        Log.d("Engine", call);
        sCalls.add(call);
    }

    /** Forgets the callbacks heard so far: for a test that starts anew. */
    public static synchronized void reset() {
        sCalls.clear();
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static void NativeUtilsPaymentCompleteResponse(String productId, boolean success) {
        heard("NativeUtilsPaymentCompleteResponse(" + productId + ", " + success + ")");
    }

    @Implementation
    public static void NativeUtilsRestoreCompletePurchasesResponse(boolean success) {
        heard("NativeUtilsRestoreCompletePurchasesResponse(" + success + ")");
    }

    @Implementation
    public static void NativeUtilsProductInfoReceivedResponse(int count, String[] productIds, int[] prices,
            String[] localizedPrices) {
        heard("NativeUtilsProductInfoReceivedResponse(" + count + ", " + Arrays.toString(productIds) + ", "
                + Arrays.toString(prices) + ", " + Arrays.toString(localizedPrices) + ")");
    }
}
