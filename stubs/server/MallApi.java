/* Replacement shop server (stubs/server): the calls of the app's mall screens. */
package server;

class MallApi {
    static void register(ShopServer s) {
    }
}
