package listeners;

public interface CategoriesListener {
    void onSuccess();

    void onError();
}
