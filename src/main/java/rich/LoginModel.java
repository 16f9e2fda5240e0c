/*
 * Declares no methods; LoginModelImpl implements it as a marker type.
 */
package rich;

public interface LoginModel {

}
