// Stand-in for Bukkit's RegisteredServiceProvider: the provider of a registered service.
package org.bukkit.plugin;

/**
 * Holds only the provider; Bukkit's also keeps the service, plugin and priority.
 */
public class RegisteredServiceProvider<T> {
	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
