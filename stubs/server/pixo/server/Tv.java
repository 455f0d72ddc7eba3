// Stand-in for a Pixo TV that a person switches on (see StandInServer.switchOnTv): until it is
// paired it shows the PIN it took from the backend; once paired it is the frame's device
// (StandInFrame) online on the broker, which the backend tells what to play.
package pixo.server;

import com.amazonaws.mobileconnectors.iot.StandInFrame;

/** A TV switched on. */
public final class Tv {

    volatile String pin;
    volatile String frameId;
    volatile StandInFrame device;

    Tv() {
    }

    /** The PIN the TV shows while it is not paired, or null. */
    public String pin() {
        return pin;
    }

    /** The frame id it was paired under, or null while it shows its PIN. */
    public String frameId() {
        return frameId;
    }

    /** The frame device online once paired, or null. */
    public StandInFrame device() {
        return device;
    }
}
