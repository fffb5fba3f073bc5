/*
 * Stand-in for ObjectBox's transaction handle (see BoxStore); transactions themselves are
 * BoxStore.runInTx.
 */
package io.objectbox;

public class Transaction {
}
