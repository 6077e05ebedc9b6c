/*
 * Empty class with no fields or methods, so it holds no data.
 */
package miritro.quixange.user.pojo;

public class SMenu {

}
