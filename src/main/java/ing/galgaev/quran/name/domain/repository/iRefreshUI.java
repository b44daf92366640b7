package ing.galgaev.quran.name.domain.repository;

/**
 * Callback that receives the key of a changed preference so the UI can refresh.
 */
public interface iRefreshUI {
    void update(String key);
}
