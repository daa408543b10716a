package unnamed;

public interface HomeContract {
    interface View2<T> {
        /**
         show the data
         @param data entity class
         */
        void showData(T data);

        /**
         show/hide loading bar.
         @param isLoading truth judgment
         */
        void setLoading(boolean isLoading);

        /**
         when data is null, call the method
         */
        void showNoData();
    }
}
