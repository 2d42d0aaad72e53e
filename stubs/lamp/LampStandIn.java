/*
 * Stand-in for the Bluetooth LE light controller, a device. A start or a test puts lamps in range;
 * each keeps its state (the selected channel; per channel 1..8 on/off, kd32 yellow, kd55 white and
 * r, g, b), applies every frame it receives, answers a status query (AA 05) with a notification
 * AA 05 ch open kd32 kd55 built from that state, can drop its link, and keeps the frames it
 * received as hex text.
 */
package lamp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class LampStandIn {

    private static final List<LampStandIn> IN_RANGE = new CopyOnWriteArrayList<>();

    public final String name;
    public final String address;

    public int channel = 1;
    public final boolean[] open = new boolean[9];
    public final int[] kd32 = new int[9];
    public final int[] kd55 = new int[9];
    public final int[] red = new int[9];
    public final int[] green = new int[9];
    public final int[] blue = new int[9];

    private final List<String> received = new ArrayList<>();
    private boolean linked;
    private Runnable onLinkLost;
    private Consumer<byte[]> notifier;

    public LampStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public static void putInRange(LampStandIn lamp) {
        IN_RANGE.add(lamp);
    }

    public static void clearRange() {
        IN_RANGE.clear();
    }

    public static List<LampStandIn> inRange() {
        return IN_RANGE;
    }

    public static LampStandIn find(String address) {
        for (LampStandIn lamp : IN_RANGE) {
            if (lamp.address.equals(address)) {
                return lamp;
            }
        }
        return null;
    }

    public synchronized void link(Runnable onLinkLost) {
        linked = true;
        this.onLinkLost = onLinkLost;
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    public synchronized void unlink() {
        linked = false;
        onLinkLost = null;
        notifier = null;
    }

    public synchronized void setNotifier(Consumer<byte[]> notifier) {
        this.notifier = notifier;
    }

    /**
     * The lamp loses its link by itself (out of range, power cut); the connected side is told.
     */
    public void dropLink() {
        Runnable lost;
        synchronized (this) {
            lost = onLinkLost;
            unlink();
        }
        if (lost != null) {
            lost.run();
        }
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void receive(byte[] frame) {
        byte[] reply;
        Consumer<byte[]> to;
        synchronized (this) {
            StringBuilder hex = new StringBuilder();
            for (byte b : frame) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            received.add(hex.toString());
            reply = apply(frame);
            to = notifier;
        }
        if (reply != null && to != null) {
            to.accept(reply);
        }
    }

    /**
     * Applies one frame to the state; returns the status reply for a query, else null. Frames of
     * the wrong length or for a channel outside 1..8 are ignored.
     */
    private byte[] apply(byte[] f) {
        int[] lengths = {0, 4, 3, 6, 7, 2};
        if (f.length < 2 || f[0] != (byte) 0xAA || f[1] < 1 || f[1] > 5 || f.length != lengths[f[1]]) {
            return null;
        }
        if (f[1] == 5) {
            return new byte[]{(byte) 0xAA, 0x05, (byte) channel, (byte) (open[channel] ? 1 : 0),
                    (byte) kd32[channel], (byte) kd55[channel]};
        }
        int ch = f[2];
        if (ch < 1 || ch > 8) {
            return null;
        }
        if (f[1] == 2) {
            channel = ch;
            return null;
        }
        open[ch] = f[3] == 1;
        if (f[1] == 3) {
            kd32[ch] = f[4];
            kd55[ch] = f[5];
        } else if (f[1] == 4) {
            red[ch] = f[4];
            green[ch] = f[5];
            blue[ch] = f[6];
        }
        return null;
    }
}
