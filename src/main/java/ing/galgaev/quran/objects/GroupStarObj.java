package ing.galgaev.quran.objects;

/**
 * One entry of a group (tag) spinner with a check box: the group's title, its database id and
 * whether it is ticked.
 */
public class GroupStarObj {
    private String title = "";
    private int id;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
