/* Replacement shop server (stubs/server): the calls of the app's user screens. */
package server;

class UserApi {
    static void register(ShopServer s) {
    }
}
