// Stand-in for JavaView's PsTimeListenerIf, written for this project (not the real library).
package jv.anim;

/** Told the time of an animation at each step. */
public interface PsTimeListenerIf {
    boolean setTime(PsTimeEvent event);
}
