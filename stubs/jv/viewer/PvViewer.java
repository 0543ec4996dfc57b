// Stand-in for JavaView's PvViewer, written for this project (not the real library).
package jv.viewer;

import java.util.ArrayList;
import java.util.List;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;

/** Holds the projects and makes displays; it never opens a window itself. */
public class PvViewer implements PvViewerIf {
    private final List<PjProject> projects = new ArrayList<>();

    public PvViewer() {}

    public void addProject(PjProject project) {
        if (!projects.contains(project)) projects.add(project);
    }

    /** Hands this viewer to the project and starts it. */
    public void selectProject(PjProject project) {
        project.setViewer(this);
        project.start();
    }

    @Override
    public PvDisplayIf newDisplay(String name, boolean inFrame) {
        return new PvDisplay(name);
    }
}
