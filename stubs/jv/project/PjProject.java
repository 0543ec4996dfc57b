// Stand-in for JavaView's PjProject, written for this project (not the real library).
package jv.project;

import jv.anim.PsAnimation;
import jv.object.PsUpdateIf;

/** A project: a name, the viewer it runs in and an optional animation. */
public class PjProject implements PsUpdateIf {
    private final String name;
    private PvViewerIf viewer;
    private PsAnimation animation;

    public PjProject(String name) { this.name = name; }

    public String getName() { return name; }

    public void init() {}

    /** Called by the viewer when the project is selected. */
    public void start() {}

    @Override
    public boolean update(Object event) { return true; }

    public PvViewerIf getViewer() { return viewer; }

    public void setViewer(PvViewerIf viewer) { this.viewer = viewer; }

    public void setAnimation(PsAnimation anim) { animation = anim; }

    public boolean hasAnimation() { return animation != null; }
}
