package capsule.di;

import component.Component;

/**
 * Contract for any holder that can return a Component.
 */
public interface ComponentProvider {

  Component getComponent();
}
