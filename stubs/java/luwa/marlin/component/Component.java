// Stand-in for the platform's component registry: names the components, here only this one.
package luwa.marlin.component;

public enum Component {
    waterfall
}
