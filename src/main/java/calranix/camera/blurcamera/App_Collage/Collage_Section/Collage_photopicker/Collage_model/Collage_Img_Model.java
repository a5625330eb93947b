package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model;

/**
 * One album (folder name, first image, folder path) or one photo (file name, file path, file
 * path) in the collage picker.
 */
public class Collage_Img_Model implements Comparable<Collage_Img_Model> {
    private String Var_name;
    private String Var_pathFile;
    private String Var_path_Folder;
    private int Var_id;

    public Collage_Img_Model(String name, String pathFile, String pathFolder) {
        Var_name = name;
        Var_pathFile = pathFile;
        Var_path_Folder = pathFolder;
    }

    public String getVar_name() {
        return Var_name;
    }

    public String getVar_pathFile() {
        return Var_pathFile;
    }

    public String getVar_path_Folder() {
        return Var_path_Folder;
    }

    public void setVar_id(int id) {
        Var_id = id;
    }

    // Natural order: by name, ignoring case.
    @Override
    public int compareTo(Collage_Img_Model other) {
        return Var_name.compareToIgnoreCase(other.Var_name);
    }
}
