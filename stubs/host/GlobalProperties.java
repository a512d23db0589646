// Stand-in for the game class of this name (see README).
package host;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public class GlobalProperties implements IGlobalPropertyService {
    private final Map<String, Object> map = new HashMap<>();

    record Key(String name) implements IPropertyKey {}

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) map.get(((Key) key).name()); }
    public void setProperty(IPropertyKey key, Object value) { map.put(((Key) key).name(), value); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(((Key) key).name(), def); }
    public String getPropertyString(IPropertyKey key, String def) {
        Object value = map.get(((Key) key).name());
        return value == null ? def : value.toString();
    }
}
