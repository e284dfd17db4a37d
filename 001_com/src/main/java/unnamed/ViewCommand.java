package unnamed;

/**
 * A command a layout binds to a view event (a click, a pull-to-refresh): execute() runs its
 * action unless canExecute says no.
 */
public class ViewCommand {
    private final CommandAction execute;
    private final CanExecute canExecute;

    public ViewCommand(CommandAction execute) {
        this(execute, null);
    }

    public ViewCommand(CommandAction execute, CanExecute canExecute) {
        this.execute = execute;
        this.canExecute = canExecute;
    }

    public void execute() {
        if (execute != null && (canExecute == null || canExecute.canExecute())) {
            execute.call();
        }
    }

    public interface CanExecute {
        boolean canExecute();
    }
}
