/*
 * Checks that the factory hands out shared singletons: two separate factories return the same five
 * adapters, and four of them are the objects their getInstance methods return.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.quicksdk.apiadapter.IAdapterFactory;

import org.junit.Test;

public class AdapterFactoryTest {
    @Test
    public void handsOutTheSameFiveAdapters() {
        IAdapterFactory factory = new AdapterFactory();
        IAdapterFactory other = new AdapterFactory();
        // The activity adapter has no getInstance to compare against, so the test checks only that
        // it is shared between factories.
        assertNotNull(factory.adtActivity());
        assertSame(factory.adtActivity(), other.adtActivity());
        assertSame(SdkAdapter.getInstance(), factory.adtSdk());
        assertSame(factory.adtSdk(), other.adtSdk());
        assertSame(UserAdapter.getInstance(), factory.adtUser());
        assertSame(factory.adtUser(), other.adtUser());
        assertSame(PayAdapter.getInstance(), factory.adtPay());
        assertSame(factory.adtPay(), other.adtPay());
        assertSame(ExtendAdapter.getInstance(), factory.adtExtend());
        assertSame(factory.adtExtend(), other.adtExtend());
    }
}
