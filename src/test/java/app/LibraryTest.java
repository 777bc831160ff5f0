/*
 * Robolectric tests of smaller library pieces: ad size equality and naming, the advertising-id
 * binder interface in its remote and local forms, loading custom event parameters from a server
 * map, and TypedArrayUtils resolving attribute values through the context. Each test stands alone
 * with no shared state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.util.AttributeSet;

import com.google.ads.mediation.MediationServerParameters;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdSize;
import app.advertisingid.AdvertisingIdProxy;
import app.advertisingid.AdvertisingIdService;
import app.advertisingid.IAdvertisingIdService;
import app.mediation.CustomEventParams;
import app.resources.TypedArrayUtils;
import es.jalrevo.trivialfun.R;
import stubs.AdvertisingIdBinder;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The interface descriptor under which a local service object is attached to a Binder.
     */
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    @Test
    public void adSizesCompareByWidthAndHeight() {
        assertEquals(728, AdSize.LEADERBOARD.getWidth());
        assertEquals(90, AdSize.LEADERBOARD.getHeight());
        AdSize same = new AdSize(new com.google.android.gms.ads.AdSize(728, 90));
        // Equality and hash code follow width and height, so a new 728x90 size equals LEADERBOARD.
        assertEquals(AdSize.LEADERBOARD, same);
        assertEquals(AdSize.LEADERBOARD.hashCode(), same.hashCode());
        assertNotEquals(AdSize.LEADERBOARD, new AdSize(new com.google.android.gms.ads.AdSize(728, 91)));
        // Swapping width and height gives a different size, so the order of the two matters.
        assertNotEquals(AdSize.LEADERBOARD, new AdSize(new com.google.android.gms.ads.AdSize(90, 728)));
        assertEquals("320x50_as", AdSize.LARGE_BANNER.toString());
    }

    @Test
    public void theAdvertisingIdIsReadOverTheBinder() throws Exception {
        AdvertisingIdBinder farSide = new AdvertisingIdBinder("38400000-8cf0-11bd-b23e-10b96e40000d", true);
        // The stub binder carries no local interface, so asInterface wraps it in an
        // AdvertisingIdProxy that makes each call over the binder.
        IAdvertisingIdService service = AdvertisingIdService.asInterface(farSide);
        assertTrue(service instanceof AdvertisingIdProxy);
        assertSame(farSide, service.asBinder());
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", service.getAdvertisingId());
        assertTrue(service.isLimitAdTrackingEnabled());
        // Opting out with false returns false, and the far side records the value it received.
        assertFalse(service.setAdTrackingOptOut(false));
        assertFalse(farSide.optedOut);

        Binder sameProcess = new Binder();
        // With a local interface attached under the descriptor, asInterface returns that object
        // itself instead of a proxy.
        sameProcess.attachInterface(service, DESCRIPTOR);
        assertSame(service, AdvertisingIdService.asInterface(sameProcess));
        assertNull(AdvertisingIdService.asInterface(null));
    }

    @Test
    public void customEventParamsLoadFromTheServerMap() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("label", "banner");
        map.put("class_name", "com.example.Custom");
        CustomEventParams params = new CustomEventParams();
        params.load(map);
        assertEquals("banner", params.label);
        assertEquals("com.example.Custom", params.className);
        // parameter is optional and stays null when the map lacks it.
        assertNull(params.parameter);
        map.put("parameter", "p=1");
        // Loading again into the same object picks up the newly added key.
        params.load(map);
        assertEquals("p=1", params.parameter);

        map.remove("class_name");
        try {
            // class_name is required: without it load throws MappingException.
            new CustomEventParams().load(map);
            fail();
        } catch (MediationServerParameters.MappingException expected) {
        }
    }

    @Test
    public void attributesByReferenceComeThroughTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/azulClaro")
                .addAttribute(android.R.attr.background, "@color/blanco")
                .addAttribute(android.R.attr.textColorHint, "#FF0000")
                .build();
        // The first two attributes are references to color resources; the third is a literal
        // color.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.textColor, android.R.attr.background, android.R.attr.textColorHint});
        // getColorStateList resolves the reference through the context to the resource's color.
        assertEquals(context.getColor(R.color.azulClaro), TypedArrayUtils.getColorStateList(context, a, 0).getDefaultColor());
        assertEquals(context.getColor(R.color.blanco), ((ColorDrawable) TypedArrayUtils.getDrawable(context, a, 1)).getColor());
        // A literal color string is parsed as it stands, with no lookup.
        assertEquals(0xFFFF0000, TypedArrayUtils.getColorStateList(context, a, 2).getDefaultColor());
        a.recycle();
    }
}
