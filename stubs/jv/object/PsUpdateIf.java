// Stand-in for JavaView's PsUpdateIf, written for this project (not the real library).
package jv.object;

/** Something that can be told that an object changed. */
public interface PsUpdateIf {
    boolean update(Object event);
}
