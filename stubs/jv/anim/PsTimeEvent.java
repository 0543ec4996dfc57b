// Stand-in for JavaView's PsTimeEvent, written for this project (not the real library).
package jv.anim;

/** A moment of an animation. */
public class PsTimeEvent {
    private final Object source;
    private final double time;

    public PsTimeEvent(Object source, double time) {
        this.source = source;
        this.time = time;
    }

    public double getTime() { return time; }

    public Object getSource() { return source; }
}
