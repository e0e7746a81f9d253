package listeners;

public interface ItemsListener {
    void onSuccess();

    void onError();
}
