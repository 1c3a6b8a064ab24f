/*
 * Contract for objects that can release their own resources on request.
 */
package com.pelvitix.util.interfaces;

public interface IDestroy {
    void destroy();
}
