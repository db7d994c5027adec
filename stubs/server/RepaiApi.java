/* Replacement shop server (stubs/server): the calls of the app's repai screens. */
package server;

class RepaiApi {
    static void register(ShopServer s) {
    }
}
