/*
 * Exposes one PageViewModel reference through a read-only getter.
 */
package unnamed;

public final class ServiceHolder {

    private PageViewModel service;

    public final PageViewModel getService(){
        return this.service;
    }

}
