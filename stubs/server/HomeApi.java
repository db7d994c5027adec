/* Replacement shop server (stubs/server): the calls of the app's home screens. */
package server;

class HomeApi {
    static void register(ShopServer s) {
    }
}
