// Stand-in for the Facebook SDK's LoginResult: the outcome of a successful login, whose token and profile are then
// current.
package com.facebook.login;

public class LoginResult {
}
