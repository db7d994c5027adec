/* Replacement shop server (stubs/server): the calls of the app's maisha screens. */
package server;

class MaishaApi {
    static void register(ShopServer s) {
    }
}
