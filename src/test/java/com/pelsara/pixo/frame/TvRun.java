package com.pelsara.pixo.frame;

import static org.junit.Assert.assertNotNull;

import com.amazonaws.mobileconnectors.iot.StandInFrame;

import com.pelsara.pixo.AppRun;

import pixo.server.Member;
import pixo.server.StandInServer;
import pixo.server.Tv;

/** The frame tests' TVs: switched on, paired by the member with the PIN they show, online. */
final class TvRun {

    private TvRun() {
    }

    /** A TV switched on and paired by the logged-in member under the label, as AddFrameSearch pairs it. */
    static StandInFrame tvOnline(StandInServer server, Member user, String label) {
        Tv tv = server.switchOnTv();
        try {
            AppRun.post("{\"action\":\"RegisterFrameByPIN\",\"pin\":\"" + tv.pin() + "\",\"label\":\"" + label + "\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        assertNotNull(tv.device());
        return tv.device();
    }
}
