/*
 * Checks StatusMapper.toFidoStatus, one short UAF code per assertion, including the fallback that
 * a code without its own entry takes.
 */
package com.ixdario.appsdk.task;

import static org.junit.Assert.assertEquals;

import com.ixdario.appsdk.commlib.api.FidoStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusMapperTest {

    @Test
    public void uafErrorCodesMapToFidoStatus() {
        assertEquals(FidoStatus.SUCCESS, StatusMapper.toFidoStatus((short) 0));
        assertEquals(FidoStatus.WAIT_USER_ACTION, StatusMapper.toFidoStatus((short) 1));
        assertEquals(FidoStatus.CANCELED, StatusMapper.toFidoStatus((short) 3));
        assertEquals(FidoStatus.NO_MATCH, StatusMapper.toFidoStatus((short) 5));
        assertEquals(FidoStatus.PROTOCOL_ERROR, StatusMapper.toFidoStatus((short) 6));
        assertEquals(FidoStatus.APP_NOT_FOUND, StatusMapper.toFidoStatus((short) 7));
        // 255 maps to FAILED rather than to the protocol-error fallback used below for code 2.
        assertEquals(FidoStatus.FAILED, StatusMapper.toFidoStatus((short) 255));
        // unknown codes (e.g. 2, insecure transport) are reported as protocol errors
        assertEquals(FidoStatus.PROTOCOL_ERROR, StatusMapper.toFidoStatus((short) 2));
    }
}
