/*
 * Declares no methods; LoginCallbackForwarder implements it as a marker type.
 */
package rich;

public interface LoginView {

}
